// Runs inside Maven (gmavenplus-plugin, phase initialize, after test-scope dependency resolution).
// 1. For every resolved AAR: unpack classes.jar (+ libs/*.jar, res/, AndroidManifest.xml) under target/aar/,
//    then re-point the Maven artifact at classes.jar and give it a "jar" handler, so every later mojo of
//    this build (kotlin compile, javac, surefire) sees it on its class path.
// 2. Run Debian's aapt over src/main/res + all AAR res/ dirs: R.java for the app and every library
//    package (--extra-packages) and a resources APK that Robolectric loads.
// 3. Write com/android/tools/test_config.properties into target/test-classes for Robolectric.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

String manifestPackage(File f) {
    def m = (f.getText('UTF-8') =~ /<manifest[^>]*?\spackage\s*=\s*"([^"]+)"/)
    return m.find() ? m.group(1) : null
}
File target = new File(project.build.directory)
File aarRoot = new File(target, 'aar')
File base = project.basedir

DefaultArtifactHandler jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.language = 'java'
jarHandler.extension = 'jar'

List<File> libResDirs = []
Set<String> libPackages = new LinkedHashSet<>()
Set extraArtifacts = new LinkedHashSet()
int count = 0

Set resolved = project.@resolvedArtifacts ?: project.artifacts
for (a in resolved) {
    if (a.type != 'aar' || a.file == null || !a.file.name.endsWith('.aar')) continue
    File dir = new File(aarRoot, "${a.groupId}/${a.artifactId}-${a.version}")
    File stamp = new File(dir, '.unpacked')
    if (!stamp.exists() || stamp.lastModified() < a.file.lastModified()) {
        dir.deleteDir(); dir.mkdirs()
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().each { e ->
                String n = e.name
                boolean want = n == 'classes.jar' || n == 'AndroidManifest.xml' || n == 'R.txt' ||
                        (n.startsWith('libs/') && n.endsWith('.jar')) || n.startsWith('res/')
                if (!e.directory && want) {
                    File f = new File(dir, n)
                    f.parentFile.mkdirs()
                    f.withOutputStream { os -> os << zip.getInputStream(e) }
                }
            }
        }
        stamp.text = a.file.path
    }
    File classesJar = new File(dir, 'classes.jar')
    if (!classesJar.exists()) {            // an AAR without code: give Maven an empty jar
        new java.util.zip.ZipOutputStream(new FileOutputStream(classesJar)).close()
    }
    a.file = classesJar
    a.artifactHandler = jarHandler
    count++
    File libs = new File(dir, 'libs')
    libs.listFiles()?.findAll { it.name.endsWith('.jar') }?.each { j ->
        def x = new DefaultArtifact(a.groupId, a.artifactId + '__' + j.name.replace('.jar', ''), a.version,
                a.scope, 'jar', null, jarHandler)
        x.file = j
        x.resolved = true
        extraArtifacts << x
    }
    File res = new File(dir, 'res')
    File man = new File(dir, 'AndroidManifest.xml')
    if (res.isDirectory() && res.list().length > 0 && man.exists()) {
        def pkg = manifestPackage(man)
        if (pkg) { libResDirs << res; libPackages << pkg }
    }
}
if (extraArtifacts) {
    Set all = new LinkedHashSet(resolved)
    all.addAll(extraArtifacts)
    project.setResolvedArtifacts(all)
}
log.info("aar.groovy: ${count} AARs put on the class path as classes.jar, ${extraArtifacts.size()} libs/*.jar added")

// ---- Android resources with Debian's aapt ----
File manifest = new File(base, project.properties['android.manifest'] ?: 'src/main/AndroidManifest.xml')
File appRes = new File(base, project.properties['android.res'] ?: 'src/main/res')
String appPackage = manifestPackage(manifest)
libPackages.remove(appPackage)
File genR = new File(target, 'generated-sources/r')
File apk = new File(target, 'resources.ap_')
String frameworkRes = project.properties['android.framework.res'] ?: '/usr/share/android-framework-res/framework-res.apk'
String aapt = project.properties['aapt.exe'] ?: 'aapt'

// Library res/ trees may use framework attributes newer than framework-res.apk (API 29 on Debian 12),
// e.g. android:lStar (API 31). Copy them to target/aar-res/ with such references removed.
Set<String> tooNew = ['android:lStar'] as Set
File cleanRoot = new File(target, 'aar-res')
List<File> resDirs = []
libResDirs.eachWithIndex { File r, int i ->
    File dst = new File(cleanRoot, "${i}-${r.parentFile.name}")
    if (!dst.exists()) {
        r.eachFileRecurse { File f ->
            if (f.isFile()) {
                File o = new File(dst, r.toPath().relativize(f.toPath()).toString())
                o.parentFile.mkdirs()
                if (f.name.endsWith('.xml')) {
                    String t = f.getText('UTF-8')
                    tooNew.each { attr -> t = t.replaceAll('<attr name="' + attr + '"\\s*/>', '') }
                    // aapt2-only shorthand <id name="x"/> -> aapt(1) form <item name="x" type="id"/>
                    t = t.replaceAll('<id name="([^"]+)"\\s*/>', '<item name="$1" type="id"/>')
                    o.setText(t, 'UTF-8')
                } else {
                    o.bytes = f.bytes
                }
            }
        }
    }
    resDirs << dst
}

genR.deleteDir(); genR.mkdirs()
List<String> cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
                    '-M', manifest.path, '-I', frameworkRes, '-J', genR.path, '-F', apk.path]
if (appRes.isDirectory()) cmd += ['-S', appRes.path]
resDirs.each { cmd += ['-S', it.path] }
File assets = new File(base, 'src/main/assets')
if (assets.isDirectory()) cmd += ['-A', assets.path]
if (libPackages) cmd += ['--extra-packages', libPackages.join(':')]
def proc = cmd.execute()
def out = new StringBuffer(), err = new StringBuffer()
proc.waitForProcessOutput(out, err)
if (proc.exitValue() != 0) {
    throw new IllegalStateException("aapt failed (${proc.exitValue()}):\n${err}\n${out}\ncommand: ${cmd.join(' ')}")
}
project.addCompileSourceRoot(genR.path)
log.info("aar.groovy: aapt linked ${resDirs.size()} library res dirs; R for ${appPackage} + ${libPackages.size()} packages; ${apk}")

// ---- Robolectric: where are manifest and resources ----
File cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def props = new Properties()
// Robolectric 4.18.1's DefaultManifestFactory reads exactly these three keys (resources come from the apk)
props['android_merged_manifest'] = manifest.absolutePath
props['android_resource_apk'] = apk.absolutePath
props['android_custom_package'] = appPackage
cfg.withWriter('UTF-8') { w -> props.store(w, 'written by build/aar.groovy') }

// ---- source roots: stubs/ on the test class path; senti.main.sources / senti.test.sources, when set,
// narrow src/main/java and src/test/java to the packages listed (comma-separated folders) ----
File stubsJava = new File(base, 'stubs/java')
if (stubsJava.isDirectory()) project.addTestCompileSourceRoot(stubsJava.path)
[['senti.main.sources', project.compileSourceRoots, 'src/main/java'],
 ['senti.test.sources', project.testCompileSourceRoots, 'src/test/java']].each { key, roots, whole ->
    String only = project.properties[key]
    if (only) {
        roots.remove(new File(base, whole).path)
        only.split(',')*.trim().findAll { it }.each { d -> if (new File(base, d).isDirectory()) roots.add(new File(base, d).path) }
    }
}

// ---- stubs/native: stand-ins for native libraries the app loads (tests and the start only) ----
File nativeSrc = new File(base, 'stubs/native')
File nativeOut = new File(target, 'native')
nativeSrc.listFiles()?.findAll { it.name.endsWith('.c') }?.each { File c ->
    nativeOut.mkdirs()
    File so = new File(nativeOut, 'lib' + c.name.replace('.c', '.so'))
    if (!so.exists() || so.lastModified() < c.lastModified()) {
        def p = ['cc', '-shared', '-fPIC', '-o', so.path, c.path].execute()
        def e = new StringBuffer()
        p.waitForProcessOutput(new StringBuffer(), e)
        if (p.exitValue() != 0) throw new IllegalStateException("cc failed for ${c}: ${e}")
    }
}
